/*
 * Fills a parent DOM element with a fixed list of placeholder known-issue items; createContent
 * saves the parent's owner document in a field that createLi relies on, so createLi works only
 * after createContent has run.
 */
package ilog.odms.ide.intro;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The Knwon Issues DOM based dynamic content provider
 */
public class IloKnownIssuesXHTMLIntroContentProvider extends IloDynamicXHTMLIntroContentProvider {

  /**
   * The document.
   */
  Document _document;
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void createContent(String id, Element parent){
    _document = parent.getOwnerDocument();
    
    Element ul = _document.createElement("ul");
    parent.appendChild(ul);
    
    // Always adds ten items, labelled 0 through 9, and the id argument plays no part.
    for (int i = 0; i < 10; i++){
      ul.appendChild(createLi(i));
    }
  }

  private Node createLi(int i){
    Element li = _document.createElement("li");
    Element span = _document.createElement("span");
    span.setAttribute("class", "topicList");
    span.setTextContent("known issue: " + i);
    li.appendChild(span);
    
    return li;
  }
}
